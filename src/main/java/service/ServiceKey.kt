/*
 * Keys for the service registry; only the settings service has one.
 */
package service

enum class ServiceKey { SERVICE_SETTING }
